/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor fixes an
 * integer kind and a target object, and onClick switches on the kind, casts the target to the type
 * that kind expects and runs that screen's action. Most kinds navigate, starting or finishing
 * activities or popping a navigation back stack. Two of them first launch a coroutine in the
 * activity's lifecycle scope to persist a choice. The vendor settings kind picks settings screens
 * from Build.BRAND and tries fallbacks in order. A target whose type does not match its kind makes
 * the cast throw ClassCastException only when the view is clicked.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velnono.marley.BluetoothPermissionActivity;
import com.velnono.marley.SelectLanguageActivity;
import com.velnono.marley.SelectLanguageActivity.ContinueClickSaver;
import com.velnono.marley.dashboard.ui.MainScreenActivity;
import com.velnono.marley.dashboard.ui.app_settings.language.LanguageSettingsActivity;
import com.velnono.marley.dashboard.ui.deviceList.ShowAllDevicesFragment;
import com.velnono.marley.dashboard.ui.support.HelpFaqActivity;
import com.velnono.marley.dashboard.ui.support.SupportFragment;
import com.velnono.marley.device.ui.devicesettings.EqualizerActivity;
import com.velnono.marley.onboarding.ChooseThemeActivity;
import com.velnono.marley.onboarding.EULAActivity;
import com.velnono.marley.onboarding.WelcomeActivity;
import com.realsil.sdk.support.permission.PermissionActivity;
import com.realsil.sdk.support.permission.SettingsLauncher;
import com.realsil.sdk.support.scanner.BaseBluetoothScannerActivity;
import com.realsil.sdk.support.ui.LocalAssetHtmlActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import logging.Logger;
import theme.ChooseThemeCoroutine;

/**
 * Shared click listener: {@code kind} selects the action, {@code target} is the
 * screen or dialog it acts on. Any kind not listed below goes back in a
 * {@link LocalAssetHtmlActivity}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /** Language selection: Continue → store choice, open Bluetooth permission screen */
    public static final int KIND_LANG_CONTINUE = 0;

    /** Language settings: close the screen */
    public static final int KIND_LANG_SETTINGS_BACK = 1;

    /** Device list: navigate back */
    public static final int KIND_DEVICES_BACK = 2;

    /** Support: Contact → HelpFaqActivity */
    public static final int KIND_SUPPORT_CONTACT = 3;

    /** Equalizer: reset */
    public static final int KIND_EQ_RESET = 4;

    /** Theme selection: Continue → store theme, open MainScreen */
    public static final int KIND_THEME_CONTINUE = 5;

    /** Welcome: open EULA */
    public static final int KIND_WELCOME_GET_STARTED = 6;

    /** Dismiss a bottom sheet dialog */
    public static final int KIND_DISMISS_DIALOG = 7;

    /** Permission screen: open the vendor's autostart/background settings */
    public static final int KIND_VENDOR_BACKGROUND_SETTINGS = 8;

    /** Scanner: open location settings */
    public static final int KIND_ENABLE_LOCATION = 9;

    /**
     * Chosen once per listener. Any value outside 0 to 9 takes the default branch, which expects a
     * LocalAssetHtmlActivity target.
     */
    public final int kind;
    /**
     * Declared as Object so one class can serve every screen. Its runtime type must match what the
     * branch for kind casts it to, and that is checked only on click.
     */
    public final Object target;

    /**
     * Nothing is validated here, so a mismatched kind and target pair fails only when onClick
     * runs, not when the listener is attached.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Each branch begins by casting target; that cast is the only type check on the pair given
        // to the constructor.
        switch (kind) {
            case KIND_LANG_CONTINUE: {
                SelectLanguageActivity activity = (SelectLanguageActivity) target;
                // start the coroutine that stores the continue state
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ContinueClickSaver(activity));
                // finish only schedules the close, so calling startActivity on the same activity
                // afterwards still opens the Bluetooth permission screen.
                activity.finish();
                activity.startActivity(new Intent(activity,
                        BluetoothPermissionActivity.class));
                break;
            }
            case KIND_LANG_SETTINGS_BACK: {
                LanguageSettingsActivity activity = (LanguageSettingsActivity) target;
                activity.finish();
                break;
            }
            case KIND_DEVICES_BACK: {
                ShowAllDevicesFragment fragment = (ShowAllDevicesFragment) target;
                // Drops the current destination when something is stacked; otherwise the click
                // does nothing.
                NavController controller = NavHostFragment.findNavController(fragment);
                controller.popBackStack();
                break;
            }
            case KIND_SUPPORT_CONTACT: {
                // The cast to SupportFragment checks the target's type, but only plain Fragment
                // methods are used afterwards.
                Fragment fragment = (SupportFragment) target;
                Intent intent = new Intent(fragment.getContext(), HelpFaqActivity.class);
                // HelpFaqActivity receives the extra FLAG with the value contact. The key and
                // value are plain strings, so they must match what that screen reads.
                intent.putExtra("FLAG", "contact");
                fragment.startActivity(intent);
                break;
            }
            case KIND_EQ_RESET: {
                EqualizerActivity activity = (EqualizerActivity) target;
                // The reset logic lives in EqualizerActivity; this branch only forwards the click
                // to it.
                activity.resetLorvevelEq();
                break;
            }
            case KIND_THEME_CONTINUE: {
                ChooseThemeActivity activity = (ChooseThemeActivity) target;
                // start the coroutine that stores the theme
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ChooseThemeCoroutine(activity));
                // Unlike the language branch, MainScreenActivity is started before this activity
                // finishes. In both branches the coroutine is launched before either call.
                activity.startActivity(new Intent(activity, MainScreenActivity.class));
                activity.finish();
                break;
            }
            case KIND_WELCOME_GET_STARTED: {
                WelcomeActivity activity = (WelcomeActivity) target;
                // There is no finish call here, unlike the theme and language branches.
                activity.startActivity(new Intent(activity, EULAActivity.class));
                break;
            }
            case KIND_DISMISS_DIALOG: {
                BottomSheetDialog dialog = (BottomSheetDialog) target;
                dialog.dismiss();
                break;
            }
            case KIND_VENDOR_BACKGROUND_SETTINGS: {
                PermissionActivity activity = (PermissionActivity) target;
                // Only the cast above runs before the brand check. A null brand, or one that
                // matches none of the names below, leaves the click without effect.
                String brand = Build.BRAND;
                if (brand != null) {
                    // Lower-casing lets brand names in any case match the lowercase literals
                    // below. For example, a brand of HONOR becomes honor and takes the first
                    // branch.
                    String lowerBrand = brand.toLowerCase();
                    if ("huawei".equals(lowerBrand) || "honor".equals(lowerBrand)) {
                        // Three known component names are tried in turn. Each exception falls
                        // through to the next one, and if all three throw, the click ends with
                        // nothing opened.
                        try {
                            SettingsLauncher.startComponent(activity, "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                        } catch (Exception e) {
                            try {
                                SettingsLauncher.startComponent(activity, "com.huawei.systemmanager",
                                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                            } catch (Exception retryError) {
                                try {
                                    SettingsLauncher.startComponent(activity, "com.huawei.systemmanager",
                                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                                } catch (Exception lastRetryError) {
                                    // no settings screen found
                                }
                            }
                        }
                    } else if ("xiaomi".equals(lowerBrand)) {
                        try {
                            // Only one component is known for this brand, so a failure here simply
                            // ends the click.
                            SettingsLauncher.startComponent(activity, "com.miui.securitycenter",
                                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
                        } catch (Exception e) {
                            // no settings screen found
                        }
                    } else if ("oppo".equals(lowerBrand)) {
                        try {
                            // Package names are tried in order, and each catch moves on to the
                            // next candidate.
                            SettingsLauncher.startPackage(activity, "com.coloros.phonemanager");
                        } catch (Exception e) {
                            try {
                                SettingsLauncher.startPackage(activity, "com.oppo.safe");
                            } catch (Exception retryError) {
                                try {
                                    SettingsLauncher.startPackage(activity, "com.coloros.oppoguardelf");
                                } catch (Exception lastRetryError) {
                                    SettingsLauncher.startPackage(activity, "com.coloros.safecenter");
                                }
                            }
                        }
                    } else if ("vivo".equals(lowerBrand)) {
                        Intent vivoIntent = new Intent();
                        vivoIntent.putExtra("packageName", activity.getPackageName());
                        try {
                            // The system permission manager component is tried first; only if it
                            // throws is the iqoo.secure package started instead.
                            SettingsLauncher.startComponent(activity, "com.android.permissioncontroller",
                                    "com.android.packageinstaller.permission.ui.ManagePermissionsActivity");
                        } catch (Exception e) {
                            try {
                                SettingsLauncher.startPackage(activity, "com.iqoo.secure");
                            } catch (Exception retryError) {
                                // no settings screen found
                            }
                        }
                    } else if ("meizu".equals(lowerBrand)) {
                        try {
                            SettingsLauncher.startPackage(activity, "com.meizu.safe");
                        } catch (Exception e) {
                            // no settings screen found
                        }
                    } else if ("samsung".equals(lowerBrand)) {
                        try {
                            // The sm_cn package is tried before the sm package, and the second is
                            // started only if the first throws.
                            SettingsLauncher.startPackage(activity, "com.samsung.android.sm_cn");
                        } catch (Exception e) {
                            try {
                                SettingsLauncher.startPackage(activity, "com.samsung.android.sm");
                            } catch (Exception retryError) {
                                // no settings screen found
                            }
                        }
                    } else if ("letv".equals(lowerBrand)) {
                        try {
                            SettingsLauncher.startComponent(activity, "com.letv.android.letvsafe",
                                    "com.letv.android.letvsafe.AutobootManageActivity");
                        } catch (Exception e) {
                            // no settings screen found
                        }
                    } else if ("smartisan".equals(lowerBrand)) {
                        try {
                            SettingsLauncher.startPackage(activity, "com.smartisanos.security");
                        } catch (Exception e) {
                            // no settings screen found
                        }
                    }
                }
                break;
            }
            case KIND_ENABLE_LOCATION: {
                // The target is used only as a Context, so any BaseBluetoothScannerActivity
                // subclass can be passed with this kind.
                Context context = (BaseBluetoothScannerActivity) this.target;
                try {
                    // If no screen can handle the location settings action, the exception is
                    // logged and the click has no other effect.
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                break;
            }
            default: {
                // This is also where any unknown kind ends up, so its target must be page
                // LocalAssetHtmlActivity.
                LocalAssetHtmlActivity page = (LocalAssetHtmlActivity) target;
                // When the page can go back, back is handled by the web view and the activity
                // stays. Only otherwise does onBackPressed run.
                if (page.webView.canGoBack()) {
                    // goBack moves the web view one page back in its own history, leaving the
                    // activity on screen.
                    page.webView.goBack();
                } else {
                    page.onBackPressed();
                }
                break;
            }
        }
    }

}
