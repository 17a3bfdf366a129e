package com.velnono.marley.onboarding;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Html;
import android.widget.TextView;

import com.velnono.marley.R;

import databinding.ActivityEulaactivityBinding;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Applies the chosen language to the terms of service screen.
public final class EULAActivity$a extends Lambda implements Function1 {
   public final EULAActivity owner;

   /**
    * Sets the process default locale, builds resources for it, and fills the title and the terms
    * text from them.
    */
   @Override
   public final Object invoke(Object p1) {
      String langCode = (String)p1;
      Locale locale = new Locale(langCode);
      Locale.setDefault(locale);
      Configuration config = this.owner.getResources().getConfiguration();
      config.setLocale(locale);
      config.setLayoutDirection(locale);
      Context context = this.owner.createConfigurationContext(config);
      Resources resources = context.getResources();
      String title = resources.getString(R.string.terms_of_service);
      this.owner.setScreenTitle(title);
      ActivityEulaactivityBinding eulaBinding = (ActivityEulaactivityBinding)this.owner.binding;
      TextView eulaText = eulaBinding.eulaText;
      String content = resources.getString(R.string.terms_of_service_content);
      // The terms string is read as HTML, so its markup is rendered. Compact mode separates block
      // elements with single line breaks.
      eulaText.setText((CharSequence)Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
      return Unit.INSTANCE;
   }

   public EULAActivity$a(EULAActivity owner) {
      super(1);
      this.owner = owner;
   }
}
