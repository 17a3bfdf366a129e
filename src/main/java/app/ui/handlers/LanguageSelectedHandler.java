/*
 * Maps the display name of a picked Language to a two-letter language tag. It applies the tag on
 * the SelectLanguageActivity, then launches a LanguageSwitchCoroutine with the same tag in that
 * activity's lifecycle scope.
 */
package app.ui.handlers;

import androidx.lifecycle.LifecycleOwnerKt;

import com.velnono.marley.SelectLanguageActivity;

import model.Language;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Called with the language picked in the list; applies its tag and starts
 * {@link LanguageSwitchCoroutine} with it. Unknown names do nothing.
 */
public final class LanguageSelectedHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final SelectLanguageActivity activity;

    public LanguageSelectedHandler(SelectLanguageActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object value) {
        Language lang = (Language) value;
        SelectLanguageActivity selectLanguageActivity = this.activity;
        String tag;
        // Matching is exact and case-sensitive: French gives fr, but french hits the default and
        // returns without applying anything. A null name throws NullPointerException from the
        // String switch.
        switch (lang.name) {
            case "English": tag = "en"; break;
            case "French":  tag = "fr"; break;
            case "Spanish": tag = "es"; break;
            case "Italian": tag = "it"; break;
            case "Dutch":   tag = "nl"; break;
            case "Chinese": tag = "zh"; break;
            case "German":  tag = "de"; break;
            case "Hindi":   tag = "hi"; break;
            default:        return Unit.INSTANCE;
        }
        // The tag is applied before the coroutine is launched, so the coroutine starts only after
        // applyLanguage has returned.
        selectLanguageActivity.applyLanguage(tag);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(selectLanguageActivity), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new LanguageSwitchCoroutine(selectLanguageActivity, tag));
        return Unit.INSTANCE;
    }
}
