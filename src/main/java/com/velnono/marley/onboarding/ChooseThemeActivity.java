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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;

import com.velnono.marley.R;
import com.velnono.marley.base.BaseActivity;

import compat.ContextCompatHolder;

import databinding.ActivityChooseThemeBinding;

import app.datastore.AppPreferences;

import app.ui.handlers.ClickDispatcher;

import java.util.Locale;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import lifecycle.LifecycleUtils;

import observers.ThemeModeHandler;

import theme.ThemeController;

import ui.SetPartnerNameCommand;
import ui.SkipClickListener;

import viewbinding.BindingHolder;

import views.ViewFinder;

/**
 * Onboarding screen where the user picks a light or dark look.
 */
public final class ChooseThemeActivity extends BaseActivity {

   /**
    * The screen starts in the dark look, so the first toggle switches it to light.
    */
   public boolean darkThemeActive = true;
   public AppPreferences appPreferences;
   public static final int DEFAULT_VALUE = 0;

   @Override
   public final View getViewById(int viewID) {
      throw new NotImplementedError();
   }

   // Inflates the layout and reports the first required child view that is missing.
   @Override
   public final BindingHolder createBinding() {
      View view = getLayoutInflater().inflate(R.layout.activity_choose_theme, null, false);
      // missingId is moved on before each lookup, so the exception names the first required view
      // that is absent.
      int missingId = R.id.chooseStyleTitleTv;
      TextView chooseStyleTitleTv = (TextView) ViewFinder.findChildViewById(view, R.id.chooseStyleTitleTv);
      if (chooseStyleTitleTv != null) {
         missingId = R.id.choose_theme;
         ToggleButton chooseTheme = (ToggleButton) ViewFinder.findChildViewById(view, R.id.choose_theme);
         if (chooseTheme != null) {
            missingId = R.id.choosestyleIconIv;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.choosestyleIconIv) != null) {
               missingId = R.id.continueBtn;
               TextView continueBtn = (TextView) ViewFinder.findChildViewById(view, R.id.continueBtn);
               if (continueBtn != null) {
                  missingId = R.id.guideline;
                  if ((Guideline) ViewFinder.findChildViewById(view, R.id.guideline) != null) {
                     missingId = R.id.guidelinene;
                     if ((Guideline) ViewFinder.findChildViewById(view, R.id.guidelinene) != null) {
                        // The root layout is also the binding's contentLayout, whose background
                        // the theme methods repaint.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        missingId = R.id.skipBtn;
                        TextView skipBtn = (TextView) ViewFinder.findChildViewById(view, R.id.skipBtn);
                        if (skipBtn != null) {
                           return new ActivityChooseThemeBinding(layout, chooseStyleTitleTv, chooseTheme, continueBtn, layout, skipBtn);
                        }
                     }
                  }
               }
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
      this.appPreferences = new AppPreferences(applicationContext);
      // The screen texts are refilled whenever the stored language changes. Observing with this
      // activity stops updates once it is destroyed.
      LiveData languageData = LifecycleUtils.asLiveData(appPreferences.langCodeFlow);
      ChooseThemeActivity.LocaleUpdater localeUpdater = new ChooseThemeActivity.LocaleUpdater();
      languageData.observe(this, new ChooseThemeActivity$b(localeUpdater));
      LiveData themeData = LifecycleUtils.asLiveData(appPreferences.uiModeFlow);
      ThemeModeHandler themeModeHandler = new ThemeModeHandler(this);
      themeData.observe(this, new ChooseThemeActivity$b(themeModeHandler));
      ActivityChooseThemeBinding viewBinding = (ActivityChooseThemeBinding)binding;
      // Clearing text, textOn and textOff stops the toggle from showing its default on and off
      // labels, so only its background drawable marks the state.
      viewBinding.chooseTheme.setText((CharSequence)null);
      viewBinding = (ActivityChooseThemeBinding)binding;
      viewBinding.chooseTheme.setTextOn((CharSequence)null);
      viewBinding = (ActivityChooseThemeBinding)binding;
      viewBinding.chooseTheme.setTextOff((CharSequence)null);
      viewBinding = (ActivityChooseThemeBinding)binding;
      viewBinding.chooseTheme.setOnClickListener(new SetPartnerNameCommand(4, this));
      viewBinding = (ActivityChooseThemeBinding)binding;
      viewBinding.skipBtn.setOnClickListener(new SkipClickListener(5, this));
      viewBinding = (ActivityChooseThemeBinding)binding;
      viewBinding.continueBtn.setOnClickListener(new ClickDispatcher(5, this));
      // With a font scale above 1.2 (for example 1.3), the title stays on one line and is cut off
      // with an ellipsis instead of wrapping.
      if ((double)this.getResources().getConfiguration().fontScale > 1.2) {
         viewBinding = (ActivityChooseThemeBinding)binding;
         viewBinding.chooseStyleTitleTv.setSingleLine(true);
         viewBinding = (ActivityChooseThemeBinding)binding;
         viewBinding.chooseStyleTitleTv.setEllipsize(TextUtils.TruncateAt.END);
      }
   }

   /**
    * Records the dark choice, passes mode 2 to ThemeController, and repaints the screen: dark
    * button, near-black background, white title. Status bar appearance is left as it is.
    */
   public static final void selectDarkTheme(ChooseThemeActivity this$0) {
      this$0.darkThemeActive = true;
      ThemeController.setThemeMode(2);
      ActivityChooseThemeBinding viewBinding = (ActivityChooseThemeBinding)this$0.binding;
      viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_dark);
      viewBinding = (ActivityChooseThemeBinding)this$0.binding;
      View contentLayout = viewBinding.contentLayout;
      Object compatInstance = ContextCompatHolder.INSTANCE;
      contentLayout.setBackgroundColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.near_to_black));
      viewBinding = (ActivityChooseThemeBinding)this$0.binding;
      TextView titleView = viewBinding.chooseStyleTitleTv;
      titleView.setTextColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.white));
   }

   /**
    * Mirror of selectDarkTheme: light choice, mode 1, light button, white background and
    * near-black title.
    */
   public static final void selectLightTheme(ChooseThemeActivity this$0) {
      this$0.darkThemeActive = false;
      ThemeController.setThemeMode(1);
      ActivityChooseThemeBinding viewBinding = (ActivityChooseThemeBinding)this$0.binding;
      viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_light);
      viewBinding = (ActivityChooseThemeBinding)this$0.binding;
      View contentLayout = viewBinding.contentLayout;
      Object compatInstance = ContextCompatHolder.INSTANCE;
      contentLayout.setBackgroundColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.white));
      viewBinding = (ActivityChooseThemeBinding)this$0.binding;
      TextView titleView = viewBinding.chooseStyleTitleTv;
      titleView.setTextColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.near_to_black));
   }

   // Flips the screen between its light and dark look.
   public static void toggleTheme(ChooseThemeActivity this$0) {
      // Repaints this screen and its status bar icons. Unlike the select methods, it does not call
      // ThemeController.
      if (this$0.darkThemeActive) {
         // WindowInsetsController exists only from API 30. On older versions the status bar icons
         // stay as they are.
         if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = this$0.getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
               // Flag 8 is APPEARANCE_LIGHT_STATUS_BARS. Setting it gives dark icons that can be
               // read on the white background.
               insetsController.setSystemBarsAppearance(8, 8);
            }
         }

         this$0.darkThemeActive = false;
         ActivityChooseThemeBinding viewBinding = (ActivityChooseThemeBinding)this$0.binding;
         View contentLayout = viewBinding.contentLayout;
         Object compatInstance = ContextCompatHolder.INSTANCE;
         contentLayout.setBackgroundColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.white));
         ActivityChooseThemeBinding titleBinding = (ActivityChooseThemeBinding)this$0.binding;
         TextView titleView = titleBinding.chooseStyleTitleTv;
         titleView.setTextColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.near_to_black));
         viewBinding = (ActivityChooseThemeBinding)this$0.binding;
         viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_light);
      } else {
         if (this$0.darkThemeActive) {
            return;
         }

         if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = this$0.getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
               // Clearing the same flag brings back light icons for the near-black background.
               insetsController.setSystemBarsAppearance(0, 8);
            }
         }

         this$0.darkThemeActive = true;
         ActivityChooseThemeBinding viewBinding = (ActivityChooseThemeBinding)this$0.binding;
         View contentLayout = viewBinding.contentLayout;
         Object compatInstance = ContextCompatHolder.INSTANCE;
         contentLayout.setBackgroundColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.near_to_black));
         ActivityChooseThemeBinding titleBinding = (ActivityChooseThemeBinding)this$0.binding;
         TextView titleView = titleBinding.chooseStyleTitleTv;
         titleView.setTextColor(ContextCompatHolder.ColorAccess.getColor(this$0, R.color.white));
         viewBinding = (ActivityChooseThemeBinding)this$0.binding;
         viewBinding.chooseTheme.setBackgroundResource(R.drawable.button_dark);
      }

   }

   // Applies the chosen language to the screen's texts.
   final class LocaleUpdater extends Lambda implements Function1 {

      LocaleUpdater() {
         super(1);
      }

      @Override
      public final Object invoke(Object p1) {
         String langCode = (String)p1;
         ChooseThemeActivity activity = ChooseThemeActivity.this;
         Locale locale = new Locale(langCode);
         // This changes the default locale for the whole process, not only for this screen.
         Locale.setDefault(locale);
         Configuration config = activity.getResources().getConfiguration();
         config.setLocale(locale);
         config.setLayoutDirection(locale);
         // Resources are built for the chosen locale, but only the three texts below are read
         // again from them. Other views keep their current strings.
         Context context = activity.createConfigurationContext(config);
         Resources resources = context.getResources();
         ActivityChooseThemeBinding viewBinding = (ActivityChooseThemeBinding)activity.binding;
         viewBinding.chooseStyleTitleTv.setText((CharSequence)resources.getString(R.string.choose_a_st));
         viewBinding = (ActivityChooseThemeBinding)activity.binding;
         viewBinding.continueBtn.setText((CharSequence)resources.getString(R.string.continue_text));
         viewBinding = (ActivityChooseThemeBinding)activity.binding;
         viewBinding.skipBtn.setText((CharSequence)resources.getString(R.string.skip));
         return Unit.INSTANCE;
      }
   }
}
