package app.ui.handlers;

import com.velnono.marley.SelectLanguageActivity;

import language.Language;

/**
 * Called with the language picked in the list; applies its tag and starts
 * {@link LanguageSwitchCoroutine} with it. Unknown names do nothing.
 */
public final class LanguageSelectedHandler extends xa.j_2 implements wa.l_2 {
    public final SelectLanguageActivity activity;

    public LanguageSelectedHandler(SelectLanguageActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object m(Object obj) {
        Language lang = (Language) obj;
        SelectLanguageActivity a = this.activity;
        String tag;
        // Only these eight English display names are mapped; any other name returns at once, with
        // no language applied and no coroutine started.
        switch (lang.name) {
            case "English": tag = "en"; break;
            case "French":  tag = "fr"; break;
            case "Spanish": tag = "es"; break;
            case "Italian": tag = "it"; break;
            case "Dutch":   tag = "nl"; break;
            case "Chinese": tag = "zh"; break;
            case "German":  tag = "de"; break;
            case "Hindi":   tag = "hi"; break;
            default:        return ma.h_2.a;
        }
        // The tag is applied before the coroutine starts, and both get the same value, e.g.
        // "German" gives "de".
        a.applyLanguage(tag);
        d.a_2.C(a5.c_2.o(a), null,
                new LanguageSwitchCoroutine(a, tag, null), 3);
        return ma.h_2.a;
    }
}
