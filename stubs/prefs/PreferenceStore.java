/* Stand-in for the Realtek support SDK's settings store, which no registry serves: one SharedPreferences file. */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    public final SharedPreferences sharedPreferences;

    public PreferenceStore(Context context, String name) {
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor editor() {
        return sharedPreferences.edit();
    }
}
